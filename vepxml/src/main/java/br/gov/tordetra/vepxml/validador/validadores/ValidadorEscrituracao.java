package br.gov.tordetra.vepxml.validador.validadores;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.GerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.inject.Inject;

/**
 * Processo: Valida a escrituração gravada na persistência contra o seu descritor. Criado pela fábrica de objetos,
 * que injeta a persistência, o descritor e, quando ligado, o gerente de obrigatoriedade.
 * <br>Descrição do Procedimento:
 * <br>- Percorre os tipos de registro na ordem do descritor e os registros de cada tipo em ordem de ID;
 * <br>- Em cada campo, para na primeira falha: obrigatoriedade (do gerente ligado na fábrica; sem ele, a do
 * descritor), tamanho (dígitos, nos numéricos), tipo, valores válidos (lista fixa ou fonte de dados) e os validadores
 * de campo do descritor; um campo vazio só é verificado quanto à obrigatoriedade;
 * <br>- Em cada registro: os validadores após a leitura do registro, a ocorrência (UM_POR_ARQUIVO, UM_POR_PAI: a
 * partir da segunda) e o registro que não deve existir;
 * <br>- Em cada tipo obrigatório: o registro ausente no arquivo (raiz) ou sob cada registro pai, com ID 0;
 * <br>- O texto de cada inconsistência vem do provedor de mensagens do descritor (na falta, o identificador).
 */
public class ValidadorEscrituracao
{

	@Inject
	private IPersistencia persistencia;

	@Inject
	private DescritorEscrituracao descritor;

	@Inject
	private FabricaObjetosVep fabricaObjetos;

	@Inject(optional = true)
	private IGerenteObrigatoriedade gerenteObrigatoriedade;

	/** Um validador por metadados, criado no primeiro uso. */
	private final Map<MetadadosValidador, Object> validadores = new HashMap<MetadadosValidador, Object>();

	/** Códigos de cada fonte de dados, lidos no primeiro uso. */
	private final Map<String, Set<String>> codigosDataSource = new HashMap<String, Set<String>>();

	private List<Inconsistencia> inconsistencias;

	/**
	 * @return as inconsistências, na ordem dos registros do descritor e dos IDs
	 */
	public List<Inconsistencia> validar() throws ExcecaoAcessoPersistencia
	{
		inconsistencias = new ArrayList<Inconsistencia>();
		codigosDataSource.clear();
		IGerenteObrigatoriedade gerente = gerenteObrigatoriedade != null ? gerenteObrigatoriedade
				: fabricaObjetos.getInstancia(GerenteObrigatoriedade.class);
		Map<String, List<Long>> idsPorRegistro = new HashMap<String, List<Long>>();
		for (String idRegistro : descritor.getListaIdRegistros())
		{
			MetadadosRegistro metadados = descritor.getMetadadosRegistro(idRegistro);
			EnumTipoObrigatoriedadeRegistro obrigatoriedade = gerente.getObrigatoriedadeRegistro(metadados, new HashMap<String, String>());
			EnumTipoOcorrencia ocorrencia = metadados.getTipoOcorrencia();
			List<Long> ids = new ArrayList<Long>();
			Map<Long, Integer> ocorrenciasPorPai = new HashMap<Long, Integer>();
			IIteradorRegistroScrollable scroll = persistencia.getRegistroDAO().selecionarScrollable(metadados, null);
			try
			{
				for (Registro registro = scroll.primeiro(); registro != null; registro = (Registro) scroll.next())
				{
					ids.add(registro.getId());
					int ocorrenciasNoPai = ocorrenciasPorPai.merge(registro.getIdPai(), 1, Integer::sum);
					for (Campo campo : registro.getCampos())
					{
						Inconsistencia inconsistencia = validarCampo(campo, gerente.getObrigatoriedadeCampo(metadados, campo.getMetadadosCampo()), registro);
						adicionar(inconsistencia, registro, campo.getID());
					}
					validarRegistro(registro);
					if (ocorrencia == EnumTipoOcorrencia.UM_POR_ARQUIVO && ids.size() > 1 || ocorrencia == EnumTipoOcorrencia.UM_POR_PAI && ocorrenciasNoPai > 1)
					{
						adicionar(erro("REGISTRO_OCORRENCIA_INVALIDA", idRegistro), registro, null);
					}
					if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR)
					{
						adicionar(erro("REGISTRO_NAO_DEVE_EXISTIR", idRegistro), registro, null);
					}
				}
			}
			finally
			{
				scroll.fechar();
			}
			idsPorRegistro.put(idRegistro, ids);
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO)
			{
				MetadadosRegistro pai = metadados.getMetadadosRegistroPai();
				for (Long idPai : pai == null ? List.of(0L) : idsPorRegistro.get(pai.getId()))
				{
					if (!ocorrenciasPorPai.containsKey(idPai))
					{
						adicionar(erro("REGISTRO_OBRIGATORIO", idRegistro), metadados, 0, idPai, null);
					}
				}
			}
		}
		return inconsistencias;
	}

	/**
	 * @return a primeira inconsistência do campo, ou <code>null</code>
	 */
	private Inconsistencia validarCampo(Campo campo, EnumTipoObrigatoriedadeCampo obrigatoriedade, Registro registro)
			throws ExcecaoAcessoPersistencia
	{
		MetadadosCampo metadados = campo.getMetadadosCampo();
		String valor = campo.getValor();
		String rotulo = metadados.getRotulo();
		if (Campo.verificaVazio(valor))
		{
			return obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO ? erro("CAMPO_OBRIGATORIO", rotulo) : null;
		}
		if (obrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR)
		{
			return erro("CAMPO_NAO_DEVE_EXISTIR", rotulo);
		}
		EnumTipoCampo tipo = metadados.getTipo();
		boolean numerico = tipo == EnumTipoCampo.NUMERICO || tipo == EnumTipoCampo.NUMERICO_COM_SINAL;
		int tamanho = (numerico ? valor.replaceAll("\\D", "") : valor).length();
		if (metadados.getTamanho() > 0 && (tamanho > metadados.getTamanho() || metadados.isTamanhoFixo() && tamanho != metadados.getTamanho()))
		{
			return erro(metadados.isTamanhoFixo() ? "CAMPO_TAMANHO_FIXO_INVALIDO" : "CAMPO_TAMANHO_INVALIDO", rotulo, String.valueOf(metadados.getTamanho()));
		}
		String formatoNumero = (tipo == EnumTipoCampo.NUMERICO_COM_SINAL ? "-?" : "") + "\\d+"
				+ (metadados.getCasasDecimais() > 0 ? "(,\\d{1," + metadados.getCasasDecimais() + "})?" : "");
		if (tipo == EnumTipoCampo.DATA && !UtilData.validaDDMMYYYY(valor) || numerico && !valor.matches(formatoNumero))
		{
			return erro("CAMPO_TIPO_INVALIDO", rotulo, tipo.toString());
		}
		MetadadosValorValido valorValido = metadados.getMetadadosValorValido();
		if (valorValido != null && !(valorValido.isUsaDataSource() ? getCodigos(valorValido.getDataSource()) : valorValido.getValorDescricao().keySet()).contains(valor))
		{
			return erro("CAMPO_VALOR_INVALIDO", rotulo, valor);
		}
		for (MetadadosValidador validador : metadados.getMetadadosValidadores())
		{
			Resultado resultado = ((IValidadorCampoConteudo) getValidador(validador)).validar(campo, registro);
			if (resultado instanceof Inconsistencia)
			{
				return (Inconsistencia) resultado;
			}
		}
		return null;
	}

	/**
	 * Roda os validadores após a leitura do registro; as inconsistências ficam no campo de mensagem do validador.
	 */
	private void validarRegistro(Registro registro)
	{
		for (MetadadosValidador validador : registro.getMetadadosRegistro().getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO))
		{
			try
			{
				for (Inconsistencia inconsistencia : ((IValidadorAoLerRegistro) getValidador(validador)).validarRegistro(registro))
				{
					adicionar(inconsistencia, registro, validador.getCampoMsg());
				}
			}
			catch (ExcecaoValidacao e)
			{
				throw new ExcecaoVEPNaoChecada(e);
			}
		}
	}

	private Object getValidador(MetadadosValidador metadados)
	{
		return validadores.computeIfAbsent(metadados, fabricaObjetos::getInstancia);
	}

	/**
	 * @return os códigos da fonte de dados declarada no descritor com o id
	 */
	private Set<String> getCodigos(String idDataSource) throws ExcecaoAcessoPersistencia
	{
		Set<String> codigos = codigosDataSource.get(idDataSource);
		if (codigos == null)
		{
			IDataSource dataSource = (IDataSource) fabricaObjetos.getInstanciaPorId(idDataSource);
			codigos = new HashSet<String>();
			for (long i = 0; i < dataSource.getQtdeItens(); i++)
			{
				codigos.add(dataSource.getItem(i)[0]);
			}
			dataSource.fechar();
			codigosDataSource.put(idDataSource, codigos);
		}
		return codigos;
	}

	private static Inconsistencia erro(String identificador, String... parametros)
	{
		return new Inconsistencia(EnumTipoInconsistencia.ERRO, identificador, parametros);
	}

	private void adicionar(Inconsistencia inconsistencia, Registro registro, String idCampo)
	{
		adicionar(inconsistencia, registro.getMetadadosRegistro(), registro.getId(), registro.getIdPai(), idCampo);
	}

	/**
	 * Localiza a inconsistência (se houver) no registro e no campo ("posição - id") e lhe dá o texto da mensagem.
	 */
	private void adicionar(Inconsistencia inconsistencia, MetadadosRegistro metadados, long id, long idPai, String idCampo)
	{
		if (inconsistencia != null)
		{
			MetadadosCampo campo = idCampo == null ? null : metadados.getMetadadosCampo(idCampo);
			String texto = descritor.getConfigurador().getProvedorDeMensagens().getMensagem(inconsistencia.getIdentificador(),
					inconsistencia.getParametrosMensagem());
			inconsistencias.add(inconsistencia.localizar(metadados.getId(), id, idPai,
					campo == null ? "" : String.format("%02d - %s", metadados.getMetadadosCampos().indexOf(campo) + 1, idCampo),
					texto == null ? inconsistencia.getIdentificador() : texto));
		}
	}
}
