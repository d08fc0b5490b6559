/*
 * Validates the whole record shown in an editing panel, not a single field. The constructor
 * obtains an IValidadorAoLerRegistro for the validator metadata from the object factory.
 * validarImplementado runs it on the displayed record and reports only the first inconsistency in
 * the returned list, as a provider message plus a severity of 2 for ADVERTENCIA or 3 otherwise.
 */
package br.gov.tordetra.vepxml.edicao.controller.validador;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.List;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Validador registros da edição.
 */
public class ValidadorRegistroEdicao extends ValidadorDefault {

    private IValidadorAoLerRegistro validador;
    private IProvedorMensagensVep provedorMensagens;
    protected IPainelExibirRegistro painelExibirRegistro;

    public ValidadorRegistroEdicao(ConfiguradorDescritor configurador, MetadadosValidador metadadosValidador, FabricaObjetosVep fabricaObjetos, IPainelExibirRegistro painelExibirRegistro) {
        super((byte) 3);
        super.setVerificaVazio(true);
        this.validador = fabricaObjetos.getInstancia(metadadosValidador);
        this.provedorMensagens = configurador.getProvedorDeMensagens();
        this.painelExibirRegistro = painelExibirRegistro;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RetornoValidacao validarImplementado() {
        try{

            Registro registroAtual = this.painelExibirRegistro.getRegistroExibido();

            // With no displayed record there is nothing to check, and the method returns 0.
            if(registroAtual != null){
                // The returned list must not be null; an empty list means no inconsistency was
                // found and falls through to 0.
                List<Inconsistencia> inconsistencias = validador.validarRegistro(this.painelExibirRegistro.getRegistroExibido());
                if(inconsistencias.size() > 0){
                    // Only the first entry decides the message and severity, so a warning listed
                    // before an error gives 2 even though an error follows.
                    Inconsistencia inconsistencia = inconsistencias.get(0);

                    String msg;

                    // The identifier stands in as the message when the provider returns null or
                    // fails.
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
                    if(inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA){
                        retornoValidacao = 2;
                    }else{
                        retornoValidacao = 3;
                    }

                    super.setSeveridade(retornoValidacao);
                    return new RetornoValidacao(retornoValidacao);
                }
            }
        }catch (ExcecaoValidacao e) {
            // A checked ExcecaoValidacao is rethrown unchecked because validarImplementado
            // declares no checked exceptions; it ends validation without producing a severity.
            throw new RuntimeException(e);
        }

        return new RetornoValidacao((byte) 0);
    }
}
