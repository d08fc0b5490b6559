/*
 * Validates one field of the record currently displayed in an editing panel. The constructor
 * obtains a content validator for the validator metadata from the object factory and takes the
 * message provider from the configurator. validarImplementado then fetches the field by its
 * metadata id from the displayed record and runs the validator with that record as context. A
 * returned Inconsistencia becomes a message and a severity.
 */
package br.gov.tordetra.vepxml.edicao.controller.validador;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Validador campos da edição. Este validador delega a responsabilidade de verificar
 * se o conteudo do campo é valido para um IValidadorCampoConteudo.
 */
public class ValidadorCampoEdicao extends ValidadorDefault{

    protected FabricaObjetosVep fabricaObjetos;
    private IValidadorCampoConteudo validador;
    private IProvedorMensagensVep provedorMensagens;
    private MetadadosCampo metadadosCampo;
    /**
     * Read on each validation rather than at construction, so the check follows whichever record
     * the panel shows at that moment.
     */
    private IPainelExibirRegistro painelExibicaoRegistros;

    public ValidadorCampoEdicao(ConfiguradorDescritor configurador, MetadadosValidador metadadosValidador, MetadadosCampo metadadosCampo, FabricaObjetosVep fabricaObjetos, IPainelExibirRegistro painelExibicaoRegistros) {
        super((byte) 3);
        this.fabricaObjetos=fabricaObjetos;
        super.setVerificaVazio(true);
        // The concrete validator is obtained once here and kept for every later call.
        this.validador = fabricaObjetos.getInstancia(metadadosValidador);
        this.metadadosCampo = metadadosCampo;
        this.provedorMensagens = configurador.getProvedorDeMensagens();
        this.painelExibicaoRegistros = painelExibicaoRegistros;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RetornoValidacao validarImplementado() {
    	Registro registroAtual = this.painelExibicaoRegistros.getRegistroExibido();
    	
    	if(registroAtual != null){
    		// Takes the field from the Registro by metadata id, not from the bound information, so
    		// the value checked is the one the record holds.
    		Campo c = registroAtual.getCampo(this.metadadosCampo.getId());
    		
    		// A null value skips the content validator entirely and falls through to 0.
    		if(c.getValor() != null){
                // Unlike ValidadorCampoComValidadorVep, this passes the whole record, so the
                // validator can consult the record's other fields.
                Resultado r = validador.validar(c, registroAtual);
                
                if(r instanceof Inconsistencia){
                    Inconsistencia inconsistencia = (Inconsistencia) r;
                    String msg;

                    // A null from the provider or any exception leaves the raw identifier as the
                    // message.
                    try{
                        msg = this.provedorMensagens.getMensagem(inconsistencia.getIdentificador(), inconsistencia.getParametrosMensagem());
                        if(msg == null){
                            msg = inconsistencia.getIdentificador();
                        }
                    }catch (Exception e) {
                        msg = inconsistencia.getIdentificador();
                    }

                    super.setMensagemValidacao(msg);

                    // 2 = advertência, 3 = erro
                    byte retornoValidacao;
                    // ADVERTENCIA gives 2; every other type gives 3, the same byte passed to the
                    // superclass.
                    if(inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA){
                        retornoValidacao = 2;
                    }else{
                        retornoValidacao = 3;
                    }

                    super.setSeveridade(retornoValidacao);
                    return new RetornoValidacao(retornoValidacao);
                }
    		}
    	}

        // Also returned when there is no displayed record, when the value is null, or when the
        // result is not an Inconsistencia.
        return new RetornoValidacao((byte) 0);
    }
}
